/*
 * Click handler for a game page dialog: whatever button id arrives, it tells the held game page to
 * dismiss its dialog.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class GamePageDismissClickListener implements DialogInterface.OnClickListener {
    final GamePage gamePage;

    GamePageDismissClickListener(GamePage gamePage) {
        this.gamePage = gamePage;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        gamePage.dismissDialog();
    }
}
