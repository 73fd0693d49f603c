/*
 * Stand-in for the IM SDK's native library (libYvImSdk.so), outside code that can't be had here.
 * It is no microphone, speaker, speech recogniser or voice server: it keeps packets by handle,
 * answers each request through YvImSdk.YvImCallback, writes a small silent AMR file for a
 * recording (one 20 ms frame per 20 ms recorded), "plays" a file for as long as its frames last,
 * recognises no words (the text is empty) and, with no voice server, answers a file: url of the
 * recording. The robot recorder (RecFormc) answers through VoiceRecordUploadImpl.ChatRobotRecordCallBack.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define IM_THIRD_LOGIN_REQ 0x11002
#define IM_THIRD_LOGIN_RESP 0x11003
#define IM_RECORD_STRART_REQ 0x19000
#define IM_RECORD_STOP_REQ 0x19001
#define IM_RECORD_STOP_RESP 0x19002
#define IM_RECORD_STARTPLAY_REQ 0x19003
#define IM_RECORD_FINISHPLAY_RESP 0x19004
#define IM_RECORD_STOPPLAY_REQ 0x19005
#define IM_SPEECH_STOP_RESP 0x19009
#define IM_RECORD_SETINFO_REQ 0x19014
#define AMR_HEADER "#!AMR\n"
#define AMR_NO_DATA_FRAME 0x7C
#define FRAME_MS 20

typedef struct { int tag; int is_str; jlong num; char *str; } field_t;
typedef struct { int count; field_t *fields; } packet_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static packet_t **packets;
static int packet_cap;
static JavaVM *vm;
static jobject sdk;

static char record_path[1024], record_ext[1024], robot_path[1024];
static int recording, record_speech, max_seconds;
static long long record_start, robot_start;
static int robot_recording;
static int play_seq;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Handles start at 1; a freed slot is used again. */
static int packet_new(void) {
    pthread_mutex_lock(&lock);
    int h = 1;
    while (h < packet_cap && packets[h]) h++;
    if (h >= packet_cap) {
        int cap = packet_cap ? packet_cap * 2 : 64;
        packets = realloc(packets, cap * sizeof(packet_t *));
        memset(packets + packet_cap, 0, (cap - packet_cap) * sizeof(packet_t *));
        packet_cap = cap;
    }
    packets[h] = calloc(1, sizeof(packet_t));
    pthread_mutex_unlock(&lock);
    return h;
}

static packet_t *packet_get(int h) {
    pthread_mutex_lock(&lock);
    packet_t *p = h > 0 && h < packet_cap ? packets[h] : NULL;
    pthread_mutex_unlock(&lock);
    return p;
}

static void packet_free(int h) {
    pthread_mutex_lock(&lock);
    packet_t *p = h > 0 && h < packet_cap ? packets[h] : NULL;
    if (p) {
        packets[h] = NULL;
        for (int i = 0; i < p->count; i++) free(p->fields[i].str);
        free(p->fields);
        free(p);
    }
    pthread_mutex_unlock(&lock);
}

static void packet_add(int h, int tag, int is_str, jlong num, const char *str) {
    packet_t *p = packet_get(h);
    if (!p) return;
    p->fields = realloc(p->fields, (p->count + 1) * sizeof(field_t));
    field_t *f = &p->fields[p->count++];
    f->tag = tag;
    f->is_str = is_str;
    f->num = num;
    f->str = is_str ? strdup(str ? str : "") : NULL;
}

/* The index-th field under tag, in the order they were added. */
static field_t *packet_find(int h, int tag, int index) {
    packet_t *p = packet_get(h);
    if (!p) return NULL;
    for (int i = 0; i < p->count; i++) {
        if (p->fields[i].tag == tag && index-- == 0) return &p->fields[i];
    }
    return NULL;
}

static const char *packet_string(int h, int tag, int index) {
    field_t *f = packet_find(h, tag, index);
    return f && f->is_str ? f->str : "";
}

static jlong packet_number(int h, int tag, int index) {
    field_t *f = packet_find(h, tag, index);
    return f && !f->is_str ? f->num : 0;
}

/* Hands a response packet to YvImSdk.YvImCallback on this thread, then frees it. */
static void respond(JNIEnv *env, int flag, int cmdid, int h) {
    if (sdk) {
        jclass cls = (*env)->GetObjectClass(env, sdk);
        jmethodID mid = (*env)->GetMethodID(env, cls, "YvImCallback", "(III)V");
        (*env)->CallVoidMethod(env, sdk, mid, flag, cmdid, h);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, cls);
    }
    packet_free(h);
}

/* Copies the value of "key":"value" out of a flat JSON object; empty when absent. */
static void json_string(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":\"", key);
    const char *start = strstr(json, pattern);
    out[0] = 0;
    if (!start) return;
    start += strlen(pattern);
    const char *end = strchr(start, '"');
    size_t n = end ? (size_t) (end - start) : strlen(start);
    if (n >= size) n = size - 1;
    memcpy(out, start, n);
    out[n] = 0;
}

static void third_login(JNIEnv *env, int flag, int req) {
    char uid[256], nickname[256], token[300];
    const char *tp = packet_string(req, 1, 0);
    json_string(tp, "uid", uid, sizeof uid);
    json_string(tp, "nickname", nickname, sizeof nickname);
    snprintf(token, sizeof token, "%s-%lld", uid, (long long) time(NULL));
    int h = packet_new();
    packet_add(h, 1, 0, uid[0] ? 0 : 1, NULL);
    packet_add(h, 2, 1, 0, uid);
    packet_add(h, 3, 0, 0, NULL);
    packet_add(h, 4, 1, 0, token);
    packet_add(h, 5, 1, 0, nickname);
    packet_add(h, 6, 1, 0, "");
    packet_add(h, 7, 1, 0, "");
    respond(env, flag, IM_THIRD_LOGIN_RESP, h);
}

/* Writes a silent AMR file of time_ms; 0 when written. */
static int write_amr(const char *path, long long time_ms) {
    FILE *f = fopen(path, "wb");
    if (!f) return 1;
    fputs(AMR_HEADER, f);
    for (long long i = 0; i < time_ms / FRAME_MS; i++) fputc(AMR_NO_DATA_FRAME, f);
    return fclose(f) == 0 ? 0 : 1;
}

static void record_stop(JNIEnv *env, int flag) {
    long long time_ms = recording ? now_ms() - record_start : 0;
    if (max_seconds > 0 && time_ms > max_seconds * 1000LL) time_ms = max_seconds * 1000LL;
    int result = recording ? write_amr(record_path, time_ms) : 1;
    recording = 0;
    int h = packet_new();
    packet_add(h, 1, 0, time_ms, NULL);
    packet_add(h, 2, 1, 0, record_path);
    packet_add(h, 3, 1, 0, record_ext);
    packet_add(h, 4, 0, result, NULL);
    respond(env, flag, IM_RECORD_STOP_RESP, h);
    if (result != 0 || record_speech == 0) return;
    /* 1: text and url, 2: text only */
    char type[16], url[1100] = "";
    snprintf(type, sizeof type, "%d", record_speech);
    if (record_speech == 1) snprintf(url, sizeof url, "file://%s", record_path);
    h = packet_new();
    packet_add(h, 1, 0, 0, NULL);
    packet_add(h, 2, 1, 0, type);
    packet_add(h, 3, 1, 0, "");
    packet_add(h, 4, 1, 0, url);
    packet_add(h, 5, 1, 0, record_ext);
    respond(env, flag, IM_SPEECH_STOP_RESP, h);
}

typedef struct { int flag, seq; long long duration; char path[1024], ext[1024]; } play_t;

static void play_finish(JNIEnv *env, int flag, int result, const char *path, const char *ext) {
    int h = packet_new();
    packet_add(h, 1, 0, result, NULL);
    packet_add(h, 2, 1, 0, path);
    packet_add(h, 3, 1, 0, ext);
    respond(env, flag, IM_RECORD_FINISHPLAY_RESP, h);
}

/* Lasts as long as the file's frames; a stop request (a newer play_seq) ends it with no answer. */
static void *play_thread(void *arg) {
    play_t *play = arg;
    long long end = now_ms() + play->duration;
    while (now_ms() < end && play->seq == play_seq) usleep(5000);
    if (play->seq == play_seq) {
        JNIEnv *env;
        (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
        play_finish(env, play->flag, 0, play->path, play->ext);
        (*vm)->DetachCurrentThread(vm);
    }
    free(play);
    return NULL;
}

static void play_start(JNIEnv *env, int flag, int req) {
    const char *url = packet_string(req, 1, 0), *path = packet_string(req, 2, 0);
    if (!path[0] || access(path, R_OK) != 0) path = strncmp(url, "file://", 7) == 0 ? url + 7 : url;
    play_t *play = calloc(1, sizeof(play_t));
    play->flag = flag;
    snprintf(play->path, sizeof play->path, "%s", path);
    snprintf(play->ext, sizeof play->ext, "%s", packet_string(req, 3, 0));
    FILE *f = fopen(play->path, "rb");
    if (!f) {
        play_finish(env, flag, 1, play->path, play->ext);
        free(play);
        return;
    }
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fclose(f);
    play->duration = size > (long) strlen(AMR_HEADER) ? (size - (long) strlen(AMR_HEADER)) * FRAME_MS : 0;
    play->seq = ++play_seq;
    pthread_t thread;
    pthread_create(&thread, NULL, play_thread, play);
    pthread_detach(thread);
}

JNIEXPORT jint JNICALL Java_com_fenberix_sdk_YvImSdk_YvInitSdk(JNIEnv *env, jobject thiz, jlong server_ip,
        jstring server_path, jboolean io_evp, jboolean trace) {
    (*env)->GetJavaVM(env, &vm);
    if (sdk) (*env)->DeleteGlobalRef(env, sdk);
    sdk = (*env)->NewGlobalRef(env, thiz);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenberix_sdk_YvImSdk_YvSendCmd(JNIEnv *env, jobject thiz, jint flag, jint type,
        jint parser) {
    switch (type) {
    case IM_THIRD_LOGIN_REQ:
        third_login(env, flag, parser);
        break;
    case IM_RECORD_SETINFO_REQ:
        max_seconds = (int) packet_number(parser, 1, 0);
        break;
    case IM_RECORD_STRART_REQ:
        snprintf(record_path, sizeof record_path, "%s", packet_string(parser, 1, 0));
        snprintf(record_ext, sizeof record_ext, "%s", packet_string(parser, 2, 0));
        record_speech = (int) packet_number(parser, 3, 0);
        record_start = now_ms();
        recording = 1;
        break;
    case IM_RECORD_STOP_REQ:
        record_stop(env, flag);
        break;
    case IM_RECORD_STARTPLAY_REQ:
        play_start(env, flag, parser);
        break;
    case IM_RECORD_STOPPLAY_REQ:
        play_seq++;
        break;
    }
    packet_free(parser);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenberix_sdk_YvPacketSdk_parser_1new(JNIEnv *env, jclass cls) {
    return packet_new();
}

JNIEXPORT void JNICALL Java_com_fenberix_sdk_YvPacketSdk_parser_1set_1integer(JNIEnv *env, jclass cls, jint parser,
        jbyte tag, jint value) {
    packet_add(parser, tag, 0, value, NULL);
}

JNIEXPORT void JNICALL Java_com_fenberix_sdk_YvPacketSdk_parser_1set_1string(JNIEnv *env, jclass cls, jint parser,
        jbyte tag, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    packet_add(parser, tag, 1, 0, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT jint JNICALL Java_com_fenberix_sdk_YvPacketSdk_parser_1get_1integer(JNIEnv *env, jclass cls, jint parser,
        jbyte tag, jint index) {
    return (jint) packet_number(parser, tag, index);
}

JNIEXPORT jlong JNICALL Java_com_fenberix_sdk_YvPacketSdk_parser_1get_1long(JNIEnv *env, jclass cls, jint parser,
        jbyte tag, jint index) {
    return packet_number(parser, tag, index);
}

JNIEXPORT jstring JNICALL Java_com_fenberix_sdk_YvPacketSdk_parser_1get_1string(JNIEnv *env, jclass cls, jint parser,
        jbyte tag, jint index) {
    return (*env)->NewStringUTF(env, packet_string(parser, tag, index));
}

/* Starts the robot recording into the file named by the "ext" field of ext. */
JNIEXPORT void JNICALL Java_com_robot_voice_lib_RecFormc_StartRobotRecord(JNIEnv *env, jclass cls, jstring ext) {
    const char *chars = (*env)->GetStringUTFChars(env, ext, NULL);
    json_string(chars, "ext", robot_path, sizeof robot_path);
    (*env)->ReleaseStringUTFChars(env, ext, chars);
    robot_start = now_ms();
    robot_recording = 1;
}

/* Ends the robot recording and writes its file: the recognised text (none here) goes to the
 * VoiceRecordUploadImpl in RecFormc.recordCallBack as the head, and the recorded milliseconds as
 * the body; the result is 0 only when the file was written. */
JNIEXPORT void JNICALL Java_com_robot_voice_lib_RecFormc_StopRobotRecord(JNIEnv *env, jclass cls) {
    jfieldID fid = (*env)->GetStaticFieldID(env, cls, "recordCallBack", "Lcom/robot/voice/lib/common/VoiceRecordUploadImpl;");
    jobject target = (*env)->GetStaticObjectField(env, cls, fid);
    if (!target) return;
    long long time_ms = robot_recording ? now_ms() - robot_start : 0;
    char body[32];
    snprintf(body, sizeof body, "%lld", time_ms);
    int result = robot_recording ? write_amr(robot_path, time_ms) : 1;
    robot_recording = 0;
    jbyteArray head = (*env)->NewByteArray(env, 0);
    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) strlen(body));
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) strlen(body), (const jbyte *) body);
    jclass target_cls = (*env)->GetObjectClass(env, target);
    jmethodID mid = (*env)->GetMethodID(env, target_cls, "ChatRobotRecordCallBack", "(I[BI[BI)V");
    (*env)->CallVoidMethod(env, target, mid, result, head, 0, bytes, (jint) strlen(body));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}
