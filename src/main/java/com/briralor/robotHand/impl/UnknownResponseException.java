package com.briralor.robotHand.impl;

/**
 * Exception for receiving an unknown response from the device.
 */
public class UnknownResponseException extends Exception{
}
