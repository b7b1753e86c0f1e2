/*
 * Answers a rematch dialog. Yes sends REMATCH "Yes" to the opponent and resets the game, without
 * dismissing the dialog. No sends REMATCH "No" and then dismisses the dialog.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

import com.valvador.servicedata.LanGameCommand;

class RematchDialogListener implements DialogInterface.OnClickListener{
    final GamePage gamePage;
    RematchDialogListener(GamePage gamePage)
    {
        this.gamePage=gamePage;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        // Any other button value matches no case, so nothing is sent.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // we accept the rematch, tell the opponent
                gamePage.sendCommand(LanGameCommand.REMATCH,"Yes");
                // lets start the rematch
                gamePage.resetGame();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                gamePage.sendCommand(LanGameCommand.REMATCH,"No");
                gamePage.dismissDialog();
                break;
        }

    }
}
