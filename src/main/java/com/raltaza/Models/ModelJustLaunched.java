package com.raltaza.Models;

/**
 * A home section of one wide ad banner with a see-all button.
 */
public class ModelJustLaunched extends ModelHomeSection {
}
