/*
 * Dialog button handler that ignores which button was pressed and always asks the held game page
 * to dismiss its dialog.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class GamePageCloseClickListener implements DialogInterface.OnClickListener {

    final GamePage gamePage;
    GamePageCloseClickListener(GamePage gamePage){
        this.gamePage=gamePage;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        gamePage.dismissDialog();
    }
}
