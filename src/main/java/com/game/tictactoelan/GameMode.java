/*
 * Names the four modes a game can run in, from single-player to online.
 */
package com.game.tictactoelan;

enum GameMode {
    SINGLE_PLAYER,
    TWO_PLAYER,
    LAN_GAME,
    ONLINE_GAME
}
