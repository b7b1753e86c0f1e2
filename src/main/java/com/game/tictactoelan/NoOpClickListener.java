/*
 * Dialog button handler whose click takes no action, whichever button was pressed.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final LanGamePage lanGamePage;
    NoOpClickListener(LanGamePage lanGamePage) {
        this.lanGamePage=lanGamePage;
    }
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
        }
        }
