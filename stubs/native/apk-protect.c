/*
 * Stand-in for the native library "apk-protect" that ThirdSdkApplication loads.
 * It only links NativeUtil.javaInit so that System.loadLibrary and the native call succeed;
 * it decodes nothing and does nothing else.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_veltevio_sdk_util_NativeUtil_javaInit(JNIEnv *env, jclass clazz, jobject context)
{
    (void) env;
    (void) clazz;
    (void) context;
}
