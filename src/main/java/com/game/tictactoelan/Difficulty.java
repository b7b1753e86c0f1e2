/*
 * Three difficulty levels that a computer player can be given.
 */
package com.game.tictactoelan;

public enum Difficulty
{ EASY, MEDIUM, HARD }
