/*
 * Reacts to any dialog being cancelled by asking the held game page to dismiss its dialog, with no
 * other effect.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class GamePageCancelListener implements DialogInterface.OnCancelListener {
    final GamePage gamePage;

    GamePageCancelListener(GamePage gamePage) {
        this.gamePage = gamePage;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        gamePage.dismissDialog();
    }

}
