/*
 * Abstract class over the net callback JsonUtils, leaving onSuccess for subclasses to implement.
 */
package app.tools.base.core

abstract class JsonUtils<T> : app.tools.net.callback.JsonUtils<T>
