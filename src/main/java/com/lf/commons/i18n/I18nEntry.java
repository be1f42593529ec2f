package com.lf.commons.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One text of a class: its key and its default text, given either as value or as text.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface I18nEntry {

  String key();

  String value() default "";

  String text() default "";
}
