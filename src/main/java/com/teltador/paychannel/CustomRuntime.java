package com.teltador.paychannel;

import com.teltador.lib.interfaces.HQIRuntime;

//EgamePay 渠道运行时
public class CustomRuntime extends HQIRuntime
{
}
