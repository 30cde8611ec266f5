/*
 * Vertical direction applied to the bird each game step; None leaves it still.
 */
package com.example.happy_bird;

public enum Movement {
    Up,
    Down,
    None
}
