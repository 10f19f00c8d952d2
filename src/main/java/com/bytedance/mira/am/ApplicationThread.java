/*
 * Concrete Binder object for the application-thread interface, adding no methods.
 */
package com.bytedance.mira.am;

public class ApplicationThread extends IApplicationThread.Stub{

}
