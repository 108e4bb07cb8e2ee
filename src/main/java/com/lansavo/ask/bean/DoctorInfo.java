/*
 * Declares an empty class with no fields, methods or behavior of its own.
 */
package com.lansavo.ask.bean;

public class DoctorInfo {
}
