package com.game.tictactoelan;

import android.content.DialogInterface;

class QuitConfirmClickListener implements DialogInterface.OnClickListener {

    final GamePage gamePage;
    QuitConfirmClickListener(GamePage gamePage)
    {
        this.gamePage=gamePage;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Yes tells a LAN opponent and goes home; No only closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            gamePage.leaveLanGame();
            gamePage.goHome();
        }
    }
}
