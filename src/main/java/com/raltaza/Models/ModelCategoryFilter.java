package com.raltaza.Models;

/**
 * A category chip of a category filter.
 */
public class ModelCategoryFilter extends ModelSubSubCategory {
}
