package com.lf.commons.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The texts of a class, written on its constructors. The entries may be given as value, entries or
 * values; all of them count.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface I18nBundle {

  I18nEntry[] value() default {};

  I18nEntry[] entries() default {};

  I18nEntry[] values() default {};
}
