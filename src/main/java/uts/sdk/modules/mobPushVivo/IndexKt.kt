/*
 * The script entry point calls an empty function, so calling it has no effect.
 */
@file:JvmName("IndexKt")
package uts.sdk.modules.mobPushVivo

fun vivoCompileOnlyByJs() {
  vivoCompileOnly();
}

fun vivoCompileOnly(){

}
