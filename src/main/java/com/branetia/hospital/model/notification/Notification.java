/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.branetia.hospital.model.notification;

public class Notification {
}
