package com.dalralix.Models;

/**
 * The dalralix screens' name for a city that has outlets (com.raltaza.Models.ModelCity).
 */
public class ModelCity extends com.raltaza.Models.ModelCity {
}
