/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart.enums;

public enum Anchor { CENTER, LEFT_CENTER, RIGHT_CENTER }
