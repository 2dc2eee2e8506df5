/*
 * Stand-in for the game's native (C++) side, which the Marmalade engine links in a real build.
 * It implements the Java `native` callbacks that the app and its extensions call: each call is
 * printed with its arguments to stderr and recorded, so that a run or test can read it back
 * through com.ideaworks3d.marmalade.GameNative.calls().
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>
#include <string.h>

static char recorded[65536];
static size_t used;

static void record(const char *fmt, ...)
{
    char line[2048];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    fprintf(stderr, "native: %s\n", line);
    size_t n = strlen(line);
    if (used + n + 2 < sizeof recorded) {
        memcpy(recorded + used, line, n);
        used += n;
        recorded[used++] = '\n';
        recorded[used] = 0;
    }
}

/* Copies a Java string for printing; NULL stands for a Java null. */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

static void string_call(JNIEnv *env, const char *name, jstring s)
{
    char buf[1024];
    record("%s(%s)", name, text(env, s, buf, sizeof buf));
}

static jstring string_field(JNIEnv *env, jobject obj, jclass cls, const char *name)
{
    return (jstring)(*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"));
}

JNIEXPORT void JNICALL Java_com_drateLin_MainActivity_native_1contentReceived(JNIEnv *env, jclass cls, jobject content)
{
    char c[512], t[512], s[512];
    if (content == NULL) {
        record("native_contentReceived(null)");
        return;
    }
    jclass rc = (*env)->GetObjectClass(env, content);
    jint quantity = (*env)->GetIntField(env, content, (*env)->GetFieldID(env, rc, "quantity", "I"));
    record("native_contentReceived(%s, %d, %s, %s)",
           text(env, string_field(env, content, rc, "content"), c, sizeof c), (int)quantity,
           text(env, string_field(env, content, rc, "transactionId"), t, sizeof t),
           text(env, string_field(env, content, rc, "signature"), s, sizeof s));
}

JNIEXPORT void JNICALL Java_com_drateLin_MainActivity_native_1sessionStart(JNIEnv *env, jclass cls, jstring error)
{
    string_call(env, "native_sessionStart", error);
}

JNIEXPORT void JNICALL Java_com_drateLin_MainActivity_native_1sessionEnd(JNIEnv *env, jclass cls, jstring error)
{
    string_call(env, "native_sessionEnd", error);
}

JNIEXPORT void JNICALL Java_com_drateLin_MainActivity_native_1saveMomentCompletion(JNIEnv *env, jclass cls, jstring error)
{
    string_call(env, "native_saveMomentCompletion", error);
}

JNIEXPORT void JNICALL Java_com_drateLin_MainActivity_native_1swarmStart(JNIEnv *env, jclass cls, jstring error)
{
    string_call(env, "native_swarmStart", error);
}

JNIEXPORT void JNICALL Java_AdColony_AdColonyV4VCListenerCallback(JNIEnv *env, jobject self, jint success, jstring name, jint amount)
{
    char buf[1024];
    record("AdColonyV4VCListenerCallback(%d, %s, %d)", (int)success, text(env, name, buf, sizeof buf), (int)amount);
}

JNIEXPORT void JNICALL Java_AdColony_AdColonyVideoStopCallback(JNIEnv *env, jobject self)
{
    record("AdColonyVideoStopCallback()");
}

JNIEXPORT void JNICALL Java_AdOptimizer_native_1AdArrivedCallback(JNIEnv *env, jclass cls, jint type)
{
    record("native_AdArrivedCallback(%d)", (int)type);
}

JNIEXPORT void JNICALL Java_AdOptimizer_native_1AdDismissedCallback(JNIEnv *env, jclass cls, jint type)
{
    record("native_AdDismissedCallback(%d)", (int)type);
}

JNIEXPORT void JNICALL Java_AdOptimizer_native_1AdActivatedCallback(JNIEnv *env, jclass cls, jint type)
{
    record("native_AdActivatedCallback(%d)", (int)type);
}

JNIEXPORT jstring JNICALL Java_com_ideaworks3d_marmalade_GameNative_calls(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, recorded);
}

JNIEXPORT void JNICALL Java_com_ideaworks3d_marmalade_GameNative_clear(JNIEnv *env, jclass cls)
{
    used = 0;
    recorded[0] = 0;
}
