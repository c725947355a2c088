// Stand-in for Play services' "services repairable" exception.
package com.google.android.gms.common;

/**
 * Unlike Play services, carries no status code.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
