package com.norlerel.sale.module.data;

/**
 * 类: RegisterData<br>
 * 描述: 注册返回<br>
 */
public class RegisterData {
	/**
	 * STATUS is text, so compare the codes as strings, for example "3", not as ints.
	 */
	public String STATUS;// → 1 添加成功; 2 添加失败（请您稍后再试）; 3 验证码不正确; 4 手机号或身份证已注册
	public String CHECKCODE;
}
