/*
 * Declares nothing, so a reply parsed into it holds no values.
 */
package com.branetia.hospital.model.service;

public class ServiceResponse {
}
