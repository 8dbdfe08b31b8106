package im.dart.boot.common.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 数据基类
 */
public abstract class Base {

    /**
     * 融合另一个对象的数据
     *
     * @param other 要融合的对象
     */
    public void fuse(Object other) {
        // Every non-null field of the other object is copied onto this one, over each class of
        // this object's chain that the other object also belongs to.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(other)) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(other);
                    if (value != null) {
                        f.set(this, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Can not fuse field " + f.getName(), e);
                }
            }
        }
    }
}
