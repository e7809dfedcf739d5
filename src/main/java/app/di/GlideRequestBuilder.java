package app.di;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Repeats the option overrides so every chained call returns GlideRequestBuilder. Each cast relies
 * on the superclass returning this builder, or another object of the same class.
 */
@SuppressWarnings("unused")
public class GlideRequestBuilder<TranscodeType> extends f.d.a.h<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(@NonNull f.d.a.c glide, @NonNull f.d.a.i requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> c_4() {
        return (GlideRequestBuilder<TranscodeType>)super.c_4();
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> h() {
        return (GlideRequestBuilder<TranscodeType>)super.h();
    }

    @NonNull
    @Override
    public f.d.a.h F_2(@NonNull f.d.a.q.a options) {
        return (GlideRequestBuilder)super.F_2(options);
    }

    /**
     * Writes K and sets O directly, the same two writes that N and O make, without calling the
     * superclass.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(String s) {
        K = s;
        O = true;
        return this;
    }

    @NonNull
    @Override
    public f.d.a.h M(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.M(resourceId);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transformWith(f.d.a.m.i transformation) {
        return (GlideRequestBuilder<TranscodeType>)super.w(transformation);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> setSkipCache(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>)super.y(skip);
    }

    @NonNull
    @Override
    public f.d.a.h E(f.d.a.q.d listener) {
        // A null listener is ignored. The list is created on first use and listeners are appended,
        // so adding the same one twice keeps both entries.
        if (listener != null) {
            if (L == null) {
                L = new ArrayList<>();
            }
            L.add(listener);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> overrideSize(int size) {
        return (GlideRequestBuilder<TranscodeType>)super.s(size);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> signature(f.d.a.m.b signature) {
        return (GlideRequestBuilder<TranscodeType>)super.k(signature);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull f.d.a.m.r.k strategy) {
        return (GlideRequestBuilder<TranscodeType>)super.f(strategy);
    }

    /**
     * Takes the same path as a(): both forward to F_2, so options always merge through one route.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull f.d.a.q.a<?> options) {
        return (GlideRequestBuilder<TranscodeType>)super.F_2(options);
    }

    @NonNull
    @Override
    public f.d.a.q.a D(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>)super.D(flag);
    }

    /**
     * Replaces any earlier model. Only the last call among N, O and loadString takes effect.
     */
    @NonNull
    @Override
    public f.d.a.h N(Object model) {
        K = model;
        O = true;
        return this;
    }

    @NonNull
    @Override
    public f.d.a.h O(String s) {
        K = s;
        O = true;
        return this;
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> j(int value) {
        return (GlideRequestBuilder<TranscodeType>)super.j(value);
    }

    @NonNull
    @Override
    public f.d.a.q.a a(f.d.a.q.a options) {
        return (GlideRequestBuilder<TranscodeType>)super.F_2(options);
    }

    /**
     * Delegates to c_4 so that a clone keeps the GlideRequestBuilder type.
     */
    @NonNull
    @Override
    public Object clone() {
        return c_4();
    }

    @NonNull
    @Override
    public f.d.a.q.a e(Class type) {
        return (GlideRequestBuilder<TranscodeType>)super.e(type);
    }

    @NonNull
    @Override
    public f.d.a.q.a f(f.d.a.m.r.k strategy) {
        return (GlideRequestBuilder<TranscodeType>)super.f(strategy);
    }

    @NonNull
    @Override
    public f.d.a.q.a i(f.d.a.m.t.c.l strategy) {
        return (GlideRequestBuilder<TranscodeType>)super.i(strategy);
    }

    @NonNull
    @Override
    public f.d.a.q.a k(f.d.a.m.b signature) {
        return (GlideRequestBuilder<TranscodeType>)super.k(signature);
    }

    @NonNull
    @Override
    public f.d.a.q.a n() {
        return (GlideRequestBuilder<TranscodeType>)super.n();
    }

    @NonNull
    @Override
    public f.d.a.q.a o() {
        return (GlideRequestBuilder<TranscodeType>)super.o();
    }

    @NonNull
    @Override
    public f.d.a.q.a p() {
        return (GlideRequestBuilder<TranscodeType>)super.p();
    }

    @NonNull
    @Override
    public f.d.a.q.a r(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>)super.r(width, height);
    }

    @NonNull
    @Override
    public f.d.a.q.a s(int value) {
        return (GlideRequestBuilder<TranscodeType>)super.s(value);
    }

    @NonNull
    @Override
    public f.d.a.q.a t(f.d.a.g value) {
        return (GlideRequestBuilder<TranscodeType>)super.t(value);
    }

    @NonNull
    @Override
    public f.d.a.q.a v(f.d.a.m.k option, Object value) {
        return (GlideRequestBuilder<TranscodeType>)super.v(option, value);
    }

    @NonNull
    @Override
    public f.d.a.q.a w(f.d.a.m.i transformation) {
        return (GlideRequestBuilder<TranscodeType>)super.w(transformation);
    }

    @NonNull
    @Override
    public f.d.a.q.a y(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>)super.y(flag);
    }

    @NonNull
    @Override
    public f.d.a.q.a z(f.d.a.m.p_2 value) {
        return (GlideRequestBuilder<TranscodeType>)A(value, true);
    }

}
