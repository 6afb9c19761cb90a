/*
 * Empty package-private class with no fields or methods.
 */
package com.torsanor.utils;

class EmptyHolder
{

}
