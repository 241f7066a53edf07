/*
 * Has no fields or methods, so nothing from a reply is kept.
 */
package com.branetia.hospital.model.reservation.sub_special;

public class SubSpecialResponse {
}
