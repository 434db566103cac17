package com.raltaza.Models;

/**
 * A home section of tiles in a row that scrolls sideways.
 */
public class ModelUnderTripleNine extends ModelHomeSection {
}
