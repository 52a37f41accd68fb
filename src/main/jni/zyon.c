/*
 * The app's native library (libzyon.so), loaded by nativelib.NativeLibraryLoader.
 * The external functions of ServiceClients, NativeFilters, AuthService, ContentService,
 * ContentServiceEnhanced and SeriesDetailsService that the app calls. Values that are settings
 * (user agent, Accept-Language, panel token, adult keywords) come from the app's settings through
 * NativeLibraryLoader.setting(name).
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *s; size_t len, cap; } buf;

static void put(buf *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 64;
        while (b->len + n + 1 > cap) cap *= 2;
        char *p = realloc(b->s, cap);
        if (!p) return;
        b->s = p; b->cap = cap;
    }
    memcpy(b->s + b->len, s, n);
    b->len += n;
    b->s[b->len] = 0;
}

static void puts_(buf *b, const char *s) { put(b, s, strlen(s)); }

/* A Java string as a malloc'd modified-UTF-8 copy; NULL becomes "". */
static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static jstring done(JNIEnv *env, buf *b) {
    jstring r = (*env)->NewStringUTF(env, b->s ? b->s : "");
    free(b->s);
    return r;
}

/* NativeLibraryLoader.setting(name) as a malloc'd string, "" on any failure. */
static char *setting(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, "nativelib/NativeLibraryLoader");
    if (!cls) { (*env)->ExceptionClear(env); return strdup(""); }
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "setting", "(Ljava/lang/String;)Ljava/lang/String;");
    if (!m) { (*env)->ExceptionClear(env); return strdup(""); }
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, cls, m, (*env)->NewStringUTF(env, name));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return strdup(""); }
    return jstr(env, value);
}

static jstring setting_string(JNIEnv *env, const char *name) {
    char *v = setting(env, name);
    jstring r = (*env)->NewStringUTF(env, v);
    free(v);
    return r;
}

/* Appends s percent-encoded: every byte but letters, digits and "-._~" becomes %XX. */
static void put_enc(buf *b, const char *s) {
    for (; *s; s++) {
        char c[4];
        if (isalnum((unsigned char) *s) || strchr("-._~", *s)) { c[0] = *s; c[1] = 0; }
        else snprintf(c, sizeof c, "%%%02X", (unsigned char) *s);
        puts_(b, c);
    }
}

/* <server>/player_api.php?username=U&password=P[&action=A][&name=value], as the Kotlin
   buildPlayerApiUrl builds it (a slash is added only when missing, username and password
   percent-encoded). */
static jstring player_api(JNIEnv *env, jstring server, jstring user, jstring pass,
                          const char *action, const char *name, const char *value) {
    buf b = {0};
    char *s = jstr(env, server), *u = jstr(env, user), *p = jstr(env, pass);
    puts_(&b, s);
    if (!b.len || b.s[b.len - 1] != '/') puts_(&b, "/");
    puts_(&b, "player_api.php?username="); put_enc(&b, u);
    puts_(&b, "&password="); put_enc(&b, p);
    if (action) { puts_(&b, "&action="); puts_(&b, action); }
    if (name) { puts_(&b, "&"); puts_(&b, name); puts_(&b, "="); puts_(&b, value); }
    free(s); free(u); free(p);
    return done(env, &b);
}

static void lower_ascii(char *s) { for (; *s; s++) if ((unsigned char) *s < 0x80) *s = (char) tolower((unsigned char) *s); }

/* Trims, lower-cases ASCII letters and folds each run of blanks to one space, in place. */
static void normalize(char *s) {
    char *out = s;
    int space = 0;
    for (char *in = s; *in; in++) {
        if (isspace((unsigned char) *in)) { space = out != s; continue; }
        if (space) { *out++ = ' '; space = 0; }
        *out++ = (char) ((unsigned char) *in < 0x80 ? tolower((unsigned char) *in) : *in);
    }
    *out = 0;
}

/* ---- network.ServiceClients ---- */

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_network_ServiceClients_nativeDefaultUserAgent(JNIEnv *env, jobject self) {
    return setting_string(env, "default_user_agent");
}

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_network_ServiceClients_nativeAcceptLanguage(JNIEnv *env, jobject self) {
    return setting_string(env, "accept_language");
}

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_network_ServiceClients_nativePanelApiToken(JNIEnv *env, jobject self) {
    return setting_string(env, "panel_api_token");
}

/* ---- security.NativeFilters ---- */

JNIEXPORT jboolean JNICALL Java_com_zennovex_zyon_security_NativeFilters_nativeIsAdultCategory(JNIEnv *env, jobject self, jstring category) {
    char *name = jstr(env, category), *keywords = setting(env, "adult_category_keywords");
    lower_ascii(name);
    jboolean adult = JNI_FALSE;
    for (char *kw = strtok(keywords, ","); kw && !adult; kw = strtok(NULL, ",")) {
        normalize(kw);
        if (*kw && strstr(name, kw)) adult = JNI_TRUE;
    }
    free(name); free(keywords);
    return adult;
}

JNIEXPORT jobjectArray JNICALL Java_com_zennovex_zyon_security_NativeFilters_nativeNormalizeTokens(JNIEnv *env, jobject self, jobjectArray tokens) {
    jsize n = tokens ? (*env)->GetArrayLength(env, tokens) : 0;
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray out = (*env)->NewObjectArray(env, n, string, NULL);
    for (jsize i = 0; i < n; i++) {
        jstring t = (jstring) (*env)->GetObjectArrayElement(env, tokens, i);
        char *s = jstr(env, t);
        normalize(s);
        (*env)->SetObjectArrayElement(env, out, i, (*env)->NewStringUTF(env, s));
        free(s);
        if (t) (*env)->DeleteLocalRef(env, t);
    }
    return out;
}

/* ---- services.AuthService ---- */

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_services_AuthService_nativeBuildAuthUrl(JNIEnv *env, jobject self, jstring url, jstring user, jstring pass) {
    return player_api(env, url, user, pass, NULL, NULL, NULL);
}

/* ---- services.ContentService ---- */

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_services_ContentService_nativeBuildCategoryUrl(JNIEnv *env, jobject self, jstring server, jstring user, jstring pass, jstring type) {
    char *t = jstr(env, type), action[128];
    snprintf(action, sizeof action, "get_%s_categories", t);
    free(t);
    return player_api(env, server, user, pass, action, NULL, NULL);
}

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_services_ContentService_nativeBuildStreamsUrl(JNIEnv *env, jobject self, jstring server, jstring user, jstring pass, jstring type) {
    char *t = jstr(env, type), action[128];
    lower_ascii(t);
    if (!strcmp(t, "series")) snprintf(action, sizeof action, "get_series");
    else snprintf(action, sizeof action, "get_%s_streams", t);
    free(t);
    return player_api(env, server, user, pass, action, NULL, NULL);
}

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_services_ContentService_nativeBuildVodCategoryUrl(JNIEnv *env, jobject self, jstring server, jstring user, jstring pass, jstring categoryId) {
    char *c = jstr(env, categoryId);
    jstring r = player_api(env, server, user, pass, "get_vod_streams", "category_id", c);
    free(c);
    return r;
}

/* ---- services.ContentServiceEnhanced ---- */

JNIEXPORT jlong JNICALL Java_com_zennovex_zyon_services_ContentServiceEnhanced_nativeSelectOldestTimestamp(JNIEnv *env, jobject self, jlong live, jlong vod, jlong series) {
    jlong oldest = live < vod ? live : vod;
    return series < oldest ? series : oldest;
}

/* ---- services.SeriesDetailsService ---- */

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_services_SeriesDetailsService_nativeBuildSeriesInfoUrl(JNIEnv *env, jobject self, jstring base, jstring user, jstring pass, jlong seriesId) {
    char id[32];
    snprintf(id, sizeof id, "%lld", (long long) seriesId);
    return player_api(env, base, user, pass, "get_series_info", "series_id", id);
}

JNIEXPORT jstring JNICALL Java_com_zennovex_zyon_services_SeriesDetailsService_nativeFormatEpisodeCode(JNIEnv *env, jobject self, jint season, jint episode) {
    char code[32];
    snprintf(code, sizeof code, "S%02dE%02d", (int) season, (int) episode);
    return (*env)->NewStringUTF(env, code);
}
