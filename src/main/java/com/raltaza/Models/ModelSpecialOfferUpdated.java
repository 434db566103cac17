package com.raltaza.Models;

/**
 * A home section of one ad banner without a title.
 */
public class ModelSpecialOfferUpdated extends ModelHomeSection {
}
