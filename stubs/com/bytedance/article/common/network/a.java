// Stand-in for the TTNet-backed network client of the common utility layer (obfuscated
// com.bytedance.article.common.network.a), which App.initSdk installs with
// com.bytedance.common.utility.j.h(...). Nothing in the app calls through it; it carries no client.
package com.bytedance.article.common.network;

public class a {
}
