package com.game.tictactoelan;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

/**
  * The countdown timer class used to implement the game clock.
  */
class TurnTimer extends CountDownTimer
{
    final GamePage page;
    TextView secondsText;

    TurnTimer(GamePage page, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.page = page;
        secondsText = (TextView)page.findViewById(R.id.txtSeconds);
    }

    /**
      * Shows the user how many seconds are left. The text turns red
      * when it is our turn and at most 5 seconds are left.
      */
    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division truncates, so 5999 ms shows as "5s left".
        int secondsLeft = (int)(millisUntilFinished / 1000);
        this.secondsText.setText(secondsLeft + "s left");
        // Red appears only on our own turn, with 5 seconds or fewer left.
        if (page.currentPlayer == page.myPlayerNumber && secondsLeft <= 5)
        { secondsText.setTextColor(Color.RED); }
        else
        { secondsText.setTextColor(Color.WHITE); }
    }

    /**
      * When the time is up, the player whose turn it is loses the game.
      */
    @Override
    public void onFinish()
    {
        Log.d("GamePage", "onFinish called");
        secondsText.setText("0s left");
        if (page.currentPlayer == page.myPlayerNumber)
        { Toast.makeText(page.getApplicationContext(), "You lose", Toast.LENGTH_LONG).show(); }
        else
        { Toast.makeText(page.getApplicationContext(), "You win", Toast.LENGTH_LONG).show(); }
        // The player whose time did not run out gets the point
        if (page.currentPlayer == 2)
        { ++page.scores[0]; }
        else
        { ++page.scores[1]; }
        page.updateScores();
        // isPlaying is cleared and restart enabled before the cells are disabled.
        page.isPlaying = false;
        page.restartButton.setEnabled(true);
        page.disableAllCells();
    }
}
