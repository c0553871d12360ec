/*
 * An empty holder class with no members.
 */
package com.jalnefen.boxuninspect.http;

public class Url {
}
