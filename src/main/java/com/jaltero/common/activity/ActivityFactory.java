package com.jaltero.common.activity;

import com.jaltero.common.fragment.FragmentFactory;

/**
 * Activity使用的工厂：成员与FragmentFactory相同
 */
public interface ActivityFactory extends FragmentFactory {
}
