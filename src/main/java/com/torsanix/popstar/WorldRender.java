/*
 * Declares an empty public class in the popstar package, with no members.
 */
package com.torsanix.popstar;

public class WorldRender {
}
