package app.di;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Each override returns the inherited result cast to this class, so chained calls keep the
 * subclass type. A cast succeeds only if the superclass hands back an instance of this class.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends f.d.a.q.e implements Cloneable {
    @NonNull
    @CheckResult
    public GlideRequestOptions applyOptions(f.d.a.q.a<?> options) {
        return (GlideRequestOptions)super.a(options);
    }

    @NonNull
    @Override
    public f.d.a.q.a f(f.d.a.m.r.k strategy) {
        return (GlideRequestOptions)super.f(strategy);
    }

    @NonNull
    @Override
    public f.d.a.q.a h() {
        return (GlideRequestOptions)super.h();
    }

    @NonNull
    @CheckResult
    @Override
    public f.d.a.q.a D(boolean flag) {
        return (GlideRequestOptions)super.D(flag);
    }

    @NonNull
    @Override
    public f.d.a.q.a a(f.d.a.q.a options) {
        return (GlideRequestOptions)super.a(options);
    }

    @NonNull
    @Override
    public f.d.a.q.a b() {
        return (GlideRequestOptions)super.b();
    }

    @NonNull
    @Override
    public f.d.a.q.a c_4() {
        return (GlideRequestOptions)super.c_4();
    }

    /**
     * clone() goes through the same call as c_4(), so both return this class.
     */
    @NonNull
    @Override
    public Object clone() {
        return (GlideRequestOptions)super.c_4();
    }

    @NonNull
    @Override
    public f.d.a.q.a e(Class type) {
        return (GlideRequestOptions)super.e(type);
    }

    @NonNull
    @Override
    public f.d.a.q.a i(f.d.a.m.t.c.l strategy) {
        return (GlideRequestOptions)super.i(strategy);
    }

    @NonNull
    @Override
    public f.d.a.q.a j(int value) {
        return (GlideRequestOptions)super.j(value);
    }

    @NonNull
    @Override
    public f.d.a.q.a k(f.d.a.m.b signature) {
        return (GlideRequestOptions)super.k(signature);
    }

    @NonNull
    @Override
    public f.d.a.q.a m() {
        y = true;
        return this;
    }

    @NonNull
    @Override
    public f.d.a.q.a n() {
        return (GlideRequestOptions)super.n();
    }

    @NonNull
    @Override
    public f.d.a.q.a o() {
        return (GlideRequestOptions)super.o();
    }

    @NonNull
    @Override
    public f.d.a.q.a p() {
        return (GlideRequestOptions)super.p();
    }

    @NonNull
    @Override
    public f.d.a.q.a r(int width, int height) {
        return (GlideRequestOptions)super.r(width, height);
    }

    @NonNull
    @Override
    public f.d.a.q.a s(int value) {
        return (GlideRequestOptions)super.s(value);
    }

    @NonNull
    @Override
    public f.d.a.q.a t(f.d.a.g value) {
        return (GlideRequestOptions)super.t(value);
    }

    @NonNull
    @Override
    public f.d.a.q.a v(f.d.a.m.k option, Object value) {
        return (GlideRequestOptions)super.v(option, value);
    }

    @NonNull
    @Override
    public f.d.a.q.a w(f.d.a.m.i transformation) {
        return (GlideRequestOptions)super.w(transformation);
    }

    @NonNull
    @Override
    public f.d.a.q.a y(boolean flag) {
        return (GlideRequestOptions)super.y(flag);
    }

    @NonNull
    @Override
    public f.d.a.q.a z(f.d.a.m.p_2 value) {
        // Calls A with true instead of super.z, so the cast depends on A returning this class.
        return (GlideRequestOptions)A(value, true);
    }
}
