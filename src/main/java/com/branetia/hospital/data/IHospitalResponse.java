/*
 * Callback contract that passes a single response string to whatever implements it.
 */
package com.branetia.hospital.data;

public interface IHospitalResponse {
    void showResponse(String response);
}
