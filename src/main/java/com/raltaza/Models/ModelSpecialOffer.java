package com.raltaza.Models;

/**
 * A home section of up to three ad banners.
 */
public class ModelSpecialOffer extends ModelHomeSection {
}
