/*
 * A WebView subclass that replaces the text-selection action menu with the labels in popItems and
 * reports which one was tapped. Both startActionMode overloads pass the system's mode through
 * showMenu, which clears the menu, adds the labels and wires each item. A click runs a script that
 * calls ActionModeJavaScript.callback in the page with the selected text and the item title. It
 * then closes the mode and calls the listener set through setPopItemClick.
 */
package com.bytedance.eark.helper.capsule

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.ActionMode
import android.view.MenuItem
import com.bytedance.bytewebview.InnerWebView

open class CapsuleWebView constructor(ctx: Context, set: AttributeSet?) : InnerWebView(ctx, set) {
    /**
     * Menu labels in display order; the item at index 0 is reported as COPY and every other index
     * as COMMENT.
     */
    private var popItems = arrayListOf<String>()
    /**
     * The mode now showing the custom menu, kept so that a click can close it.
     */
    private var actionMode: ActionMode? = null
    private var popItemClick: ((ItemType) -> Unit)? = null

    init {
        popItems.add("复制")
        popItems.add("评论")
    }

    fun setPopItemClick(popItemClick: ((ItemType) -> Unit)?) {
        this.popItemClick = popItemClick
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        val mode: ActionMode = super.startActionMode(callback)
        return showMenu(mode)!!
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        val mode: ActionMode = super.startActionMode(callback, type)
        return showMenu(mode)!!
    }

    // Replaces the system selection menu with the custom pop items
    private fun showMenu(mode: ActionMode?): ActionMode? {
        if (mode != null) {
            val menu = mode.menu
            actionMode = mode
            menu.clear()
            for (s in popItems) {
                menu.add(s)
            }
            val size = menu.size()
            // Each listener captures its own index c, so the mapping to ItemType follows item
            // position and not the title text.
            for (c in 0 until size) {
                val menuItem = menu.getItem(c)
                menuItem.isEnabled = true
                menuItem.setOnMenuItemClickListener { item: MenuItem? ->
                    Log.e("onMenuItemClick", "ok")
                    val title = menuItem.title.toString()
                    evaluateSelection(title)
                    // The script is evaluated first, then the mode is closed and the listener is
                    // notified; returning true marks the click as consumed.
                    finishActionMode()
                    if (c == 0) popItemClick?.invoke(ItemType.COPY) else
                        popItemClick?.invoke(ItemType.COMMENT)
                    true
                }
            }
        }
        // The mode is recorded even when it is null, which drops any earlier mode.
        actionMode = mode
        return mode
    }

    private fun finishActionMode() {
        // Clearing the field after finish makes a second call do nothing.
        if (actionMode != null) {
            actionMode?.finish()
            actionMode = null
        }
    }

    // Reads the page selection and hands it with the item title to the JS bridge
    private fun evaluateSelection(title: String?) {
        val script = "(function getSelectedText() {" +
                "var txt;" +
                "var title = \"$title\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "ActionModeJavaScript.callback(txt,title);" +
                "})()"
        // evaluateJavascript exists from KitKat (API 19); older versions run the same script by
        // loading it as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript("javascript:$script", null)
        } else {
            loadUrl("javascript:$script")
        }
    }

}
