package com.raltaza.Models;

/**
 * A home section of ad tiles that scroll by themselves.
 */
public class ModelSpecialOfferNew extends ModelHomeSection {
}
