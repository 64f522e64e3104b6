/* Stand-in for the native game engine libshoot (not rebuilt): the natives of com.solrirex.madanimals.g_2.
 * It has no screens of its own; what it is told it prints as one line on System.out. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, int a, int b)
{
	char line[64];
	snprintf(line, sizeof line, format, a, b);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* a purchase's result for an item */
JNIEXPORT void JNICALL Java_com_solrirex_madanimals_g_12_f(JNIEnv *env, jclass cls, jint item, jint result)
{
	say(env, "engine: item %d purchase result %d", item, result);
}

/* the engine's value for a result code */
JNIEXPORT jint JNICALL Java_com_solrirex_madanimals_g_12_i(JNIEnv *env, jclass cls, jint code)
{
	return code;
}

/* the product id of an item */
JNIEXPORT jstring JNICALL Java_com_solrirex_madanimals_g_12_j(JNIEnv *env, jclass cls, jint item)
{
	char id[48];
	snprintf(id, sizeof id, "com.solrirex.madanimals.item%d", item);
	return (*env)->NewStringUTF(env, id);
}

/* a reward */
JNIEXPORT void JNICALL Java_com_solrirex_madanimals_g_12_k(JNIEnv *env, jclass cls, jint kind, jint amount)
{
	say(env, "engine: reward %d amount %d", kind, amount);
}

/* whether the engine takes a key */
JNIEXPORT jboolean JNICALL Java_com_solrirex_madanimals_g_12_b(JNIEnv *env, jclass cls, jint key)
{
	return JNI_FALSE;
}
