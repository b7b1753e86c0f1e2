/*
 * Confirms a reset: only the positive button resets the game, then dismisses the dialog.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class ResetConfirmClickListener implements DialogInterface.OnClickListener {

    final GamePage gamePage;
    ResetConfirmClickListener(GamePage gamePage)
    {
        this.gamePage=gamePage;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                gamePage.resetGame();
                gamePage.dismissDialog();
                break;

            // Negative, neutral or any other button leaves the game as it is.
            default:
                break;
        }

    }
}
