/*
 * Empty subclass of the AndroidX AppCompatActivity, placed in this package.
 */
package com.bytedance.flutter.vessel.support;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {

}
