/* Stand-in for Baidu's native request (com.baidu.a.a.f) and its builder a: the download confirm policy. */
package com.baidu.a.a;

public class f {

    final int policy;

    f(int policy) {
        this.policy = policy;
    }

    public static class a {
        private int policy;

        public a a(int policy) {
            this.policy = policy;
            return this;
        }

        public f a() {
            return new f(policy);
        }
    }
}
