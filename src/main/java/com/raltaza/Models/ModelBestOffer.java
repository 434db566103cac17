package com.raltaza.Models;

/**
 * A home section drawn as one large and two small tiles.
 */
public class ModelBestOffer extends ModelHomeSection {
}
