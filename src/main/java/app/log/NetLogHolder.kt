/*
 * Declares an empty singleton object with no members.
 */
package app.log

object NetLogHolder
