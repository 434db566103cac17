package com.raltaza.Models;

/**
 * A home section drawn as a block of four tiles.
 */
public class ItemDealOfTheDay extends ModelHomeSection {
}
