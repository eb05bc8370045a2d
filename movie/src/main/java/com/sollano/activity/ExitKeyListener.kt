/*
 * Dialog key listener that consumes back-key events whose repeat count is 0, so those presses
 * cannot reach the dialog; all other keys pass through.
 */
package com.sollano.activity

import android.content.DialogInterface
import android.view.KeyEvent

object ExitKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (event!!.repeatCount == 0){
                return true
            }
        }
        return false
    }
}
