/*
 * When a dialog is cancelled, this only writes an info log entry under the GamePage tag and leaves
 * the game page unchanged.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;
import android.util.Log;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final GamePage gamePage;
    ProgressCancelListener(GamePage gamePage){this.gamePage=gamePage;}

    @Override
    public void onCancel(DialogInterface dialog){
        Log.i("GamePage","Progress dialog cancelled");

    }
}
