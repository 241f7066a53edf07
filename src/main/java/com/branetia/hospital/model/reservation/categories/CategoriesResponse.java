/*
 * Declares no fields or methods, so a parsed reply keeps nothing.
 */
package com.branetia.hospital.model.reservation.categories;

public class CategoriesResponse {
}
