/*
 * Stand-in for libatnative, the app's native CAD engine, which is not in the tree.
 * It only hands each call of NativeBridge.doNativeAction to the Java class
 * com.ixdavio.common.nativebridge.NativeEngineStandIn (stubs/), which does the work.
 * Portable C; built with the JDK's include/ and include/linux headers.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_ixdavio_common_nativebridge_NativeBridge_doNativeAction(JNIEnv *env,
		jobject bridge, jint actionCode, jobject info)
{
	/* FindClass uses the loader of the class that declared this method */
	jclass cls = (*env)->FindClass(env,
			"com/ixdavio/common/nativebridge/NativeEngineStandIn");
	jmethodID mid;
	jint rnt;

	(void) bridge;
	if (cls == NULL)
		return -1; /* the pending exception reaches the caller */
	mid = (*env)->GetStaticMethodID(env, cls, "doAction",
			"(ILcom/ixdavio/common/nativebridge/ValueManager;)I");
	if (mid == NULL) {
		(*env)->DeleteLocalRef(env, cls);
		return -1;
	}
	rnt = (*env)->CallStaticIntMethod(env, cls, mid, actionCode, info);
	(*env)->DeleteLocalRef(env, cls);
	return rnt;
}
